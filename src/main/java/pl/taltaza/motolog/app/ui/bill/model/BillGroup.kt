package pl.taltaza.motolog.app.ui.bill.model

import app.bill3.BillDetail

/**
 * The costs of a set of bills summed per category (an item's tag) and per category group (an
 * item's tags joined), as each bill's details hold them.
 */
class BillGroup(private val bills: List<BillDetail>) {

    val categories: List<String> get() = bills.flatMap { it.categories.keys.map { key -> key as String } }.distinct().sorted()

    val categoryGroups: List<String> get() = bills.flatMap { it.categoryGroups.keys.map { key -> key as String } }.distinct().sorted()

    val totalCost: Double get() = bills.sumOf { it.cost }

    fun getCategoryCost(category: String): Double = bills.sumOf { (it.categories[category] as Category?)?.cost ?: 0.0 }

    fun getCategoryGroupCost(categoryGroup: String): Double = bills.sumOf { (it.categoryGroups[categoryGroup] as Category?)?.cost ?: 0.0 }
}
