/*
 * Keeps the cart's line items together with a running total and a packaging fee. Callers are
 * notified through parameterless listeners after each change. loadCart rebuilds the items from a
 * server cart, checking every line against the goods catalogue and turning its attribute values
 * into indices. addItem merges quantities into an existing line that matches by goods, spec and
 * attribute indices. Every public mutator calls recalculate before notifyListeners, so listeners
 * always see the updated totals.
 */
package cn.solrolio.user.location

import module.bean.CartBean
import module.bean.GoodsBean
import module.bean.GoodsTypeBean

class Cart {

  /**
   * Includes the packaging fee. For example, one line with price 10, package_price 1 and num 2
   * gives 20 + 2 = 22.
   */
  var totalPrice = 0.0
    private set
  private var packageFee = 0.0
  val items = ArrayList<CartBean.Bean>()
  /**
   * Listeners run after loadCart, addItem and clear. reset removes them without calling them.
   */
  private val listeners = ArrayList<() -> Unit>()

  private fun recalculate() {
    totalPrice = 0.0
    packageFee = 0.0
    items.forEach {
      totalPrice += it.price * it.num
      packageFee += it.package_price * it.num
    }
    totalPrice += packageFee
  }

  private fun notifyListeners() {
    listeners.forEach {
      it.invoke()
    }
  }

  /**
   * Returns true when any line fails validation. The first failing line stops the scan and empties
   * items, so a cart is never partly loaded.
   */
  fun loadCart(data: CartBean, goodsTypeList: List<GoodsTypeBean>): Boolean {
    var isError = false

    val goodsList = ArrayList<GoodsBean>()
    goodsTypeList.forEach { goodsList.addAll(it.goods) }

    val balance = data.balance
    val deliveryCost = balance?.delivery_cost ?: 0.0

    items.clear()
    // The loop label lets return@loop end the whole scan, while return@forEach moves on to the
    // next line.
    run loop@ {
      data.cart_list.forEach { item ->
        item.attr_val_index.clear()
        val goods = goodsList.firstOrNull { item.goods_id == it.id }
        if (goods != null) {
          // A line with a spec must match goods that have specs, and a line with spec 0 must match
          // goods without specs.
          if ((item.goods_spec_id > 0 && goods.goods_specs.isEmpty())
            || (item.goods_spec_id == 0 && goods.goods_specs.isNotEmpty())) {
            isError = true
            println("" + item.title)
            return@loop
          }

          // the item's spec must be one of the goods' specs
          val specMissing = !(item.goods_spec_id == 0 && goods.goods_specs.isEmpty())
            && goods.goods_specs.none { spec -> item.goods_spec_id == spec.goods_spec_id }
          if (specMissing) {
            isError = true
            println("" + item.title)
            return@loop
          }

          // Each line needs exactly one value per goods attribute, in the same order.
          val count = item.attr_val.size
          if (count != goods.goods_attributes.size) {
            isError = true
            println("" + item.title)
            return@loop
          }

          item.attr_val.forEachIndexed { attrIndex, value ->
            val index = goods.goods_attributes[attrIndex].attr_val.indexOf(value)
            if (index == -1) {
              isError = true
              println("" + item.title)
              return@loop
            }

            item.attr_val_index.add(index)
          }

          items.add(item)
          return@forEach
        }

        // Reached only when no catalogue goods has this goods_id.
        isError = true
        println("" + item.title)
        return@loop
      }
    }

    // Listeners are notified even on error, so they see the empty cart.
    if (isError) items.clear()
    recalculate()
    notifyListeners()

    goodsList.clear()
    return isError
  }

  fun getItem(i: Int): CartBean.Bean {
    return items[i]
  }

  fun getPackageFee(): Double {
    return packageFee
  }

  val isEmpty: Boolean
    get() = items.isEmpty()

  /**
   * Unlike clear, reset drops the listeners and notifies nobody.
   */
  fun reset() {
    items.clear()
    listeners.clear()
    recalculate()
  }

  fun getTotalCount(): Int {
    var count = 0
    items.forEach {
      count += it.num
    }

    return count
  }

  /**
   * A goods_spec_id of 0 matches any spec, and an empty attr_val_index matches the first line of
   * that goods. Otherwise every given index must equal the line's index at the same position.
   */
  private fun findItemIndex(goods_id: Int,
                     goods_spec_id: Int,
                     attr_val_index: List<Int>): Int {
    items.forEachIndexed { index, item ->
      if ((item.goods_id == goods_id)
        && (goods_spec_id == 0 || item.goods_spec_id == goods_spec_id)) {
        if (attr_val_index.isEmpty()) return index
        if (attr_val_index.indices.all { attr_val_index[it] == item.attr_val_index[it] }) {
          return index
        }
      }
    }

    return -1
  }

  fun addListener(callback: () -> Unit) {
    listeners.add(callback)
  }

  fun removeListener(callback: () -> Unit) {
    listeners.remove(callback)
  }

  /**
   * A negative num reduces an existing line, which is removed once its num reaches 0 or less. A
   * new line needs a non-null bean.
   */
  @Synchronized
  fun addItem(goods_id: Int,
              goods_spec_id: Int,
              attr_val: List<Int>,
              num: Int,
              bean : GoodsBean? = null) {
    val index = findItemIndex(goods_id, goods_spec_id, attr_val)
    if (index >= 0) {
      items[index].num += num
      if (items[index].num <= 0) {
        items.removeAt(index)
      }
    } else {
      items.add(CartBean.Bean(bean!!, goods_spec_id, attr_val, num))
    }

    recalculate()
    notifyListeners()
  }

  fun clear() {
    items.clear()
    recalculate()
    notifyListeners()
  }

  /**
   * Sums getCountByGoodsId over the ids, so an id listed twice is counted twice.
   */
  fun getCountByIds(goods_ids: List<Int>) : Int {
    var n = 0

    goods_ids.forEach { n += getCountByGoodsId(it) }

    return n
  }

  fun getCountByGoodsId(goods_id: Int): Int {
    var n = 0
    items.forEach {
      if (it.goods_id == goods_id) {
        n += it.num
      }
    }

    return n
  }

  /**
   * Returns 0 when no line matches.
   */
  fun getItemNum(goods_id: Int,
                 goods_spec_id: Int,
                 attr_val: List<Int>): Int {
    val index = findItemIndex(goods_id, goods_spec_id, attr_val)
    if (index >= 0) {
      return items[index].num
    }

    return 0
  }
}
