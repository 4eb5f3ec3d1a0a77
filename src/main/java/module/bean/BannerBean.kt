/*
 * Declares an empty class that has no properties or behavior.
 */
package module.bean

class BannerBean
