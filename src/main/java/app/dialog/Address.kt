/*
 * Builds a one-line address label: the address, then the location in parentheses, then the room
 * number.
 */
package app.dialog

import module.bean.AddressBean

fun formatAddress(bean: AddressBean) = bean.run { "$address($location) $room_number" }

@JvmName("formatAddressOf")
fun AddressBean.formatAddress() = formatAddress(this)
