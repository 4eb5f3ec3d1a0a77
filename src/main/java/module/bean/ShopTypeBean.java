package module.bean;

/**
 * Has no fields; nothing reads the take types' contents.
 */
public class ShopTypeBean {
}
