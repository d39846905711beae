/*
 * Builds all fuel statistics for one vehicle inside its constructor and leaves the results in
 * public maps keyed by fuel group id or fill id. Valid fuel entries are first cut into segments
 * that run from one full fill to the next within the same fuel group. Each closed segment then
 * yields a consumption, a cost per distance and trip-type weighted scores. Those values feed
 * per-group averages, extremes and a split of fuel and distance into best and worst economy. A
 * last pass records, per non-draft fill, the distance since an earlier lower mileage, and
 * getSortedGroupNames only reads fillGroups.
 */
package app.stats

import app.fuel.FuelCategories
import app.fuel.FuelCategories.FuelType
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.TemporalAdjusters
import pathutil.FuelUnitConstants
import pl.taltaza.motolog.common.model.fill.Fill
import pl.taltaza.motolog.common.model.fill.FuelEntry
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.LinkedList

/**
 * The order of fills matters: segmentation expects them from highest to lowest mileage, while the
 * distance passes sort their own copies by date and mileage.
 */
internal class FuelStatistics(vehicle: Vehicle, fills: List<Fill>) {
    val vehicle: Vehicle
    val fills: List<Fill>
    /**
     * Per fuel group id, the closed segments; each holds at least two entries, starts with a full
     * fill and ends with the full fill that closed it, and that closing fill also opens the next
     * segment unless it came after a missed fill.
     */
    val fillGroups: LinkedHashMap<String, ArrayList<ArrayList<FillEntryData>>> =
        LinkedHashMap()
    /**
     * Keyed by the id of the fill behind a segment's first entry, then by fuel group id; a later
     * segment with the same pair replaces the earlier stats.
     */
    val summariesByVehicle: LinkedHashMap<String, LinkedHashMap<String, SegmentStats>> =
        LinkedHashMap()
    /**
     * Per fill id, its mileage minus the latest lower mileage seen before it in date order; fills
     * with no such earlier mileage get no entry.
     */
    val mileageByFillId: LinkedHashMap<String, Double> = LinkedHashMap()
    /**
     * Per group, total fuel over total distance of all its segments, so fuel per single distance
     * unit rather than per hundred.
     */
    val averageConsumption: LinkedHashMap<String, Double> = LinkedHashMap()
    /**
     * Per group, total paid over the total fuel counted in the cost pass, times the group's
     * average consumption.
     */
    val averageCost: LinkedHashMap<String, Double> = LinkedHashMap()
    val minConsumption: LinkedHashMap<String, Double> = LinkedHashMap()
    val maxConsumption: LinkedHashMap<String, Double> = LinkedHashMap()
    /**
     * Per group, fuel per distance for the low-consumption share and the high-consumption share of
     * all segments, from the trip-type split in the second pass.
     */
    val economyBest: LinkedHashMap<String, Double> = LinkedHashMap()
    val economyWorst: LinkedHashMap<String, Double> = LinkedHashMap()

    init {
        this.vehicle = vehicle
        this.fills = fills
        // Per fuel group, the segment still open while fills are walked; it moves into fillGroups
        // once a full fill closes it.
        val dataMap: LinkedHashMap<String, ArrayList<FillEntryData>> = LinkedHashMap()

        // Process each fill
        for (curFill in fills) {
            val rawFuelEntries: List<FuelEntry> = curFill.fuelEntries
            val fuelEntries = ArrayList<FuelEntry>()

            // Filter valid fuel entries
            for (entry in rawFuelEntries) {
                // Entries without a positive quantity and price take no part in segments, so every
                // raw quantity and price in a segment is above zero.
                if (entry.quantity > 0.0 && entry.price > 0.0) {
                    fuelEntries.add(entry)
                }
            }

            // Process each fuel entry
            for (entryM in fuelEntries) {
                val fuelType = entryM.fuelType
                val fuelTypeGroup = FuelType.getFuelType(fuelType)
                val groupId = fuelTypeGroup.fuelTypeGroup.id
                val quantity = entryM.quantity
                val unitPrice = entryM.price
                val currencyRate = curFill.currencyRate

                // Get or create group data
                var currentGroup = dataMap[groupId]
                if (currentGroup == null) {
                    currentGroup = ArrayList()
                    dataMap[groupId] = currentGroup
                }

                // A full fill that does not follow a missed fill is the only entry that opens an
                // empty segment; any other entry reaching an empty segment is dropped.
                if (currentGroup.isEmpty() && entryM.full && !entryM.afterMissed) {
                    val group = FillEntryData(curFill, entryM)
                    currentGroup.add(group)
                } else if (!currentGroup.isEmpty()) {
                    var shouldClear = false

                    // An entry with lower mileage than this fill means the fills no longer run
                    // downward, so the open segment is discarded and may restart here; e.g. an
                    // open segment at 1500 followed by a fill at 1600 is cleared.
                    for (data in currentGroup) {
                        if (data.mileage < curFill.mileage) {
                            shouldClear = true
                            break
                        }
                    }

                    if (shouldClear) {
                        currentGroup.clear()
                        if (entryM.full && !entryM.afterMissed) {
                            val group = FillEntryData(curFill, entryM)
                            currentGroup.add(group)
                        }
                    } else if (!currentGroup.isEmpty() && !entryM.full && !entryM.afterMissed) {
                        currentGroup.add(FillEntryData(curFill, entryM))
                    } else if (!currentGroup.isEmpty() && entryM.full) {
                        currentGroup.add(FillEntryData(curFill, entryM))

                        var groupList = fillGroups[groupId]
                        if (groupList == null) {
                            groupList = ArrayList()
                            fillGroups[groupId] = groupList
                        }

                        groupList.add(currentGroup)
                        // A fresh list is needed because the closed one is now held by fillGroups;
                        // clearing currentGroup would empty the stored segment.
                        dataMap[groupId] = ArrayList()

                        if (!entryM.afterMissed) {
                            val newGroup = dataMap[groupId]
                            newGroup?.add(FillEntryData(curFill, entryM))
                        }
                    } else if (!currentGroup.isEmpty() && entryM.afterMissed) {
                        currentGroup.clear()
                    }
                }
            }
        }
        if (fills.size > 0) {
            val cal1 = GregorianCalendar()
            cal1.setTimeInMillis(fills[fills.size - 1].date)
            cal1.set(Calendar.HOUR_OF_DAY, 0)
            cal1.set(Calendar.MINUTE, 0)
            cal1.set(Calendar.SECOND, 0)
            cal1.set(Calendar.MILLISECOND, 0)

            val cal2 = GregorianCalendar()
            cal2.setTimeInMillis(fills.get(0).date)
            cal2.set(Calendar.HOUR_OF_DAY, 0)
            cal2.set(Calendar.MINUTE, 0)
            cal2.set(Calendar.SECOND, 0)
            cal2.set(Calendar.MILLISECOND, 0)

            while (cal1.before(cal2)) {
                cal1.add(Calendar.MONTH, 1)
            }
        }

        var cal1 = GregorianCalendar()
        cal1.set(Calendar.HOUR_OF_DAY, 0)
        cal1.set(Calendar.MINUTE, 0)
        cal1.set(Calendar.SECOND, 0)
        cal1.set(Calendar.MILLISECOND, 0)
        cal1.set(Calendar.MONTH, 0)
        cal1.set(Calendar.DAY_OF_MONTH, 1)

        val fillsFromYear = ArrayList<Fill>()

        for (f in fills) {
            if (f.date > cal1.getTimeInMillis()) {
                fillsFromYear.add(f)
            }
        }

        if (fillsFromYear.size >= 2) {
            val cal2 = GregorianCalendar()
            cal2.setTimeInMillis(fills[fills.size - 1].date)

            if (cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)) {
                cal1 = GregorianCalendar()
                cal1.setTimeInMillis(fillsFromYear[fillsFromYear.size - 1].date)
            }

            val cal3 = GregorianCalendar()
            cal3.setTimeInMillis(fillsFromYear[0].date)

            while (cal1.getTime().before(cal3.getTime())) {
                cal1.add(Calendar.DAY_OF_YEAR, 1)
            }

            for (i in fillsFromYear.size - 1 downTo 1) {
                val fuelEntries = fillsFromYear.get(i).fuelEntries
                for (fe in fuelEntries) {
                    val quantity = fe.quantity
                    val price = fe.price
                    val currencyRate = fillsFromYear.get(i).currencyRate
                }
            }
        }

        val now = ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(System.currentTimeMillis()),
            ZoneId.systemDefault()
        )
        val monthStart = now.with(TemporalAdjusters.firstDayOfMonth())
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
        val start = monthStart.toInstant().toEpochMilli()
        val end = monthStart.plusDays(1).toInstant().toEpochMilli() - 1L
        val activeFills = ArrayList<Fill>()

        for (f in fills) {
            val date = f.date
            if (start <= date && date <= end) {
                activeFills.add(f)
            }
        }

        for (f in activeFills) {
            val fuelEntries = f.fuelEntries
            for (fe in fuelEntries) {
                val quantity = fe.quantity
                val price = fe.price
                val currencyRate = f.currencyRate
            }
        }

        val lowestConsumptionByGroup = LinkedHashMap<String, Double>()
        val highestConsumptionByGroup = LinkedHashMap<String, Double>()

        // First pass over closed segments: per-segment stats plus per-group totals, extremes and
        // trip-type scores.
        for (groupEntry in fillGroups.entries) {
            val key = groupEntry.key
            // Large start value for the lowest score and zero for the highest; if no segment
            // qualifies, the group's lowest and highest consumption stay 0.0.
            var bestScore = 9.9999999E07
            var totalFuel = 0.0
            var totalDistance = 0.0
            var totalCost = 0.0
            var totalCostQuantity = 0.0
            var lowestConsumption = 0.0
            var highestConsumption = 0.0
            var worstScore = 0.0

            for (fillGroup in groupEntry.value) {
                // Stack of mileages already walked, most recent first, since push adds to the
                // front.
                val prevMileages = LinkedList<Double>(emptyList())
                // The fills of this segment: within its mileage range (the segment runs from its
                // highest to its lowest mileage) and not drafts.
                val matchingFills = fills.asSequence()
                    .filter { f -> fillGroup.first().mileage >= f.mileage && f.mileage >= fillGroup.last().mileage && !f.isDraft() }
                // Date first, mileage second, so fills on the same date are ordered by mileage.
                val comparator = compareBy<Fill>({ it.date }, { it.mileage })
                val sortedFills = ArrayList<Fill>()
                for (f in matchingFills) {
                    sortedFills.add(f)
                }
                sortedFills.sortWith(comparator)

                // Sum of pbTrip distances, each capped by the distance since the previous lower mileage
                var excludedDistance = 0.0
                // Example: sorted mileages 1000, 1200, 1500 with pbTrip 0, 50, 400 add min(50,
                // 200) = 50 and min(400, 300) = 300, so 350 is excluded.
                for (f2 in sortedFills) {
                    var previousMileage: Double? = null

                    for (mileage in prevMileages) {
                        if (f2.mileage > mileage) {
                            previousMileage = mileage
                            break
                        }
                    }

                    // The first fill, or one below every earlier mileage, has no predecessor and
                    // adds nothing.
                    if (previousMileage != null) {
                        excludedDistance =
                            Math.min(f2.pbTrip, f2.mileage - previousMileage) + excludedDistance
                    }

                    prevMileages.push(f2.mileage)
                }

                var inverseTripTypeSum = 0L
                var tripTypeSum = 0L
                var totalEntries = 0
                var fuelQuantity = 0.0

                // Sum the fuel of all entries but the one that opens the segment
                for (fillEntryData in fillGroup.subList(0, fillGroup.size - 1)) {
                    val quantity = fillEntryData.quantity
                    fuelQuantity = FuelCategories.convertQuantity(
                        quantity,
                        fillEntryData.unit,
                        fillEntryData.fuelTypeGroup
                    ) + fuelQuantity

                    // tripTypeSum and inverseTripTypeSum collect tripType and 100 minus tripType
                    // over the same counted entries for the scores below.
                    val tripType = fillEntryData.tripType
                    tripTypeSum += tripType
                    ++totalEntries
                    inverseTripTypeSum = 100 - tripType + inverseTripTypeSum
                }

                // Calculate distance between first and last fill
                val firstMileage: Double = FuelUnitConstants.distanceValue(
                    fillGroup.get(0).mileage, this.vehicle.isMileageMetric, true
                )
                val lastMileage: Double = FuelUnitConstants.distanceValue(
                    fillGroup.get(fillGroup.size - 1).mileage, this.vehicle.isMileageMetric,
                    true
                )
                // With the descending input order the first entry has the highest mileage; e.g.
                // mileages 1500 and 1000 that distanceValue leaves unchanged, minus the 350 above,
                // give 150.
                val distance = firstMileage - lastMileage - excludedDistance

                // Zero distance yields 0.0 instead of a division by zero; a negative distance
                // passes through and gives a negative consumption.
                val averageConsumption = if (distance == 0.0) {
                    0.0
                } else {
                    fuelQuantity / distance
                }

                // Calculate consumption cost
                val firstEntry = fillGroup.get(0)
                val price = firstEntry.price
                val convertedPrice: Double = FuelCategories.convertPrice(
                    price,
                    firstEntry.unit, firstEntry.fuelTypeGroup
                )
                val firstEntryFill = firstEntry.fill
                // Price of the segment's first entry, multiplied by the fill's currencyRate only
                // when its currency differs from the vehicle's, times fuel per distance unit.
                val consumptionCost = convertedPrice * (if (firstEntryFill.currencyIsoSymbol == this.vehicle.currencyIsoSymbol)
                    1.0
                else
                    firstEntryFill.currencyRate) * averageConsumption

                // Calculate unit cost
                var segmentCost = 0.0
                var segmentQuantity = 0.0
                var previousEntry: FillEntryData? = null

                // Each entry's price is applied to the quantity of the entry before it, so for [A,
                // B, C] the cost is qA·pB + qB·pC over the quantity qA + qB; the last entry's
                // quantity is not counted.
                for (fillEntryData in fillGroup.subList(0, fillGroup.size)) {
                    if (previousEntry != null) {
                        val quantity = previousEntry.quantity
                        val entryQuantity: Double = FuelCategories.convertQuantity(
                            quantity,
                            previousEntry.unit, previousEntry.fuelTypeGroup
                        )
                        val entryPrice = fillEntryData.price
                        segmentQuantity += entryQuantity
                        val convertedPrice2: Double = FuelCategories.convertPrice(
                            entryPrice,
                            fillEntryData.unit, fillEntryData.fuelTypeGroup
                        )
                        val entryFill = fillEntryData.fill
                        segmentCost =
                            convertedPrice2 * (if (entryFill.currencyIsoSymbol == this.vehicle.currencyIsoSymbol)
                                1.0
                            else
                                entryFill.currencyRate) * entryQuantity + segmentCost
                    }

                    previousEntry = fillEntryData
                }

                // Average price per unit of fuel scaled by fuel per distance, giving a cost per
                // distance unit.
                val costPerLiter = segmentCost / segmentQuantity * averageConsumption

                val fillId = fillGroup.get(0).fill.id

                // The same first fill can head segments in several fuel groups, hence the inner
                // map keyed by group.
                var summariesByVehicleForFill = summariesByVehicle[fillId]
                if (summariesByVehicleForFill == null) {
                    summariesByVehicleForFill = LinkedHashMap<String, SegmentStats>()
                    summariesByVehicle[fillId] = summariesByVehicleForFill
                }

                summariesByVehicleForFill.put(
                    key,
                    SegmentStats(averageConsumption, consumptionCost, costPerLiter)
                )

                var currentMin = minConsumption.get(key)
                if (currentMin == null) {
                    currentMin = Double.MAX_VALUE
                    minConsumption.put(key, currentMin)
                }

                if (averageConsumption < currentMin) {
                    minConsumption.put(key, averageConsumption)
                }

                var currentMax = maxConsumption.get(key)
                if (currentMax == null) {
                    currentMax = Double.MIN_VALUE
                    maxConsumption.put(key, currentMax)
                }

                if (averageConsumption > currentMax) {
                    maxConsumption.put(key, averageConsumption)
                }

                totalFuel += fuelQuantity
                totalDistance += distance
                totalCostQuantity += segmentQuantity
                totalCost += segmentCost

                // Weighted scores pick the segments with the lowest and highest consumption
                if (totalEntries > 0 && distance > 0.0) {
                    // Both scores weight fuel per 100 distance units by a factor taken from the
                    // average tripType, using Long integer division. Example: tripTypes 30 and 45
                    // give an inverse average of 125/2 = 62, so lowScore uses 38 (factor 0.952)
                    // while highScore uses 75/2 = 37 (factor 0.948); at 8.0 per 100 the scores are
                    // 7.616 and 7.584.
                    val consumption = fuelQuantity / distance
                    val consumptionPer100 = 100.0 * consumption
                    val entryCount = totalEntries.toLong()
                    val lowScore =
                        ((100 - inverseTripTypeSum / entryCount) * 0.4 / 100.0 + 0.8) * consumptionPer100
                    if (lowScore < bestScore) {
                        // The stored extremes are the unweighted consumption per 100 units of the
                        // winning segments, not their scores.
                        lowestConsumption = consumption * 100.0
                        bestScore = lowScore
                    }
                    val highScore =
                        (tripTypeSum / entryCount * 0.4 / 100.0 + 0.8) * consumptionPer100
                    if (highScore > worstScore) {
                        highestConsumption = consumption * 100.0
                        worstScore = highScore
                    }
                }
            }

            // Zero total distance gives NaN for zero fuel and Infinity otherwise, and that value
            // flows into both averageConsumption and averageCost.
            val avgConsumption = totalFuel / totalDistance
            lowestConsumptionByGroup.put(key, lowestConsumption)
            highestConsumptionByGroup.put(key, highestConsumption)
            averageConsumption.put(key, avgConsumption)
            averageCost.put(key, totalCost / totalCostQuantity * avgConsumption)
        }

        // Calculate economy by group
        for (groupEntry in fillGroups.entries) {
            val lowest = lowestConsumptionByGroup.get(groupEntry.key)
            val lowestConsumption = lowest ?: 1.0
            val highest = highestConsumptionByGroup.get(groupEntry.key)
            val highestConsumption = highest ?: 1.0

            var bestFuel = 0.0
            var bestDistance = 0.0
            var worstFuel = 0.0
            var worstDistance = 0.0

            for (fillGroup in groupEntry.value) {
                var groupDistance = 0.0
                var groupSmallest = 0.0
                var groupBiggest = 0.0
                var groupQuantity = 0.0

                for (fillEntryData in fillGroup.subList(0, fillGroup.size - 1)) {
                    val quantity = fillEntryData.quantity
                    groupQuantity = FuelCategories.convertQuantity(
                        quantity,
                        fillEntryData.unit, fillEntryData.fuelTypeGroup
                    ) + groupQuantity
                    // Trip distance of each counted entry's fill, converted like the mileages and
                    // taken whole, is later removed from the segment length.
                    groupDistance = FuelUnitConstants.distanceValue(
                        fillEntryData.fill.pbTrip,
                        vehicle.isMileageMetric,
                        true
                    ) + groupDistance
                    val tripType = fillEntryData.tripType
                    // These become the low- and high-consumption shares of the segment; e.g.
                    // tripTypes 30 and 50 give 120 and 80.
                    groupSmallest += (100 - tripType).toDouble()
                    groupBiggest += tripType.toDouble()
                }

                val firstMileage: Double = FuelUnitConstants.distanceValue(
                    fillGroup.get(0).mileage, vehicle.isMileageMetric, true
                )
                val lastMileage: Double = FuelUnitConstants.distanceValue(
                    fillGroup.get(fillGroup.size - 1).mileage, vehicle.isMileageMetric, true
                )
                val mileageDifference = firstMileage - lastMileage - groupDistance

                // Fuel is split by share times the group's lowest or highest consumption, distance
                // by share alone. Example: shares 120 and 80, lowest 6, highest 10, fuel 40 and
                // distance 500 give weights 7.2 and 8.0, fuel 18.95 best and 21.05 worst, and
                // distance 300 best and 200 worst. If both weights are zero, the division yields
                // NaN and carries into the sums.
                val smallestWeight = groupSmallest / 100.0 * lowestConsumption
                val biggestWeight = groupBiggest / 100.0 * highestConsumption
                val totalWeight = smallestWeight + biggestWeight
                bestFuel += groupQuantity * smallestWeight / totalWeight
                worstFuel += groupQuantity * biggestWeight / totalWeight
                val totalShare = groupSmallest + groupBiggest
                worstDistance = groupBiggest / totalShare * mileageDifference + worstDistance
                bestDistance = groupSmallest / totalShare * mileageDifference + bestDistance
            }

            // Ratios of fuel to distance over all segments of the group; a zero distance sum
            // yields Infinity or NaN.
            economyBest.put(groupEntry.key, bestFuel / bestDistance)
            economyWorst.put(groupEntry.key, worstFuel / worstDistance)
        }

        // Stack of non-draft mileages seen so far in date order, most recent first.
        val ff1 = LinkedList<Double>(emptyList())
        val fillComparator = compareBy<Fill>({ it.date }, { it.mileage })

        @Suppress("UNCHECKED_CAST")
        for (fillPassed in fills.asSequence()
            .sortedWith(fillComparator)
            .filter { !it.isDraft() }
            .toList()) {
            var smallestMile: Double? = null

            // The most recently seen lower mileage is the reference. Example: mileages 1000, 1300,
            // 1250, 1400 in date order give no entry, 300, 250 (against 1000, since 1300 is
            // higher) and 150.
            for (f in ff1) {
                if (fillPassed.mileage > f) {
                    smallestMile = f
                    break
                }
            }

            if (smallestMile != null) {
                mileageByFillId.put(
                    fillPassed.id,
                    fillPassed.mileage - smallestMile
                )
            }

            ff1.push(fillPassed.mileage)
        }
    }

    /**
     * Returns the fuel group ids in the order IntegerFieldComparator gives to pairs of id and
     * number of closed segments.
     */
    fun getSortedGroupNames(): ArrayList<String> {
        val entries = this.fillGroups.entries
        val pairList = ArrayList<Pair<String, Int>>(entries.size)

        for (entry in entries) {
            val fillName1 = entry.key
            val size1 = entry.value.size
            pairList.add(Pair(fillName1, size1))
        }

        val sortedPairs = pairList.sortedWith(IntegerFieldComparator())
        val result = ArrayList<String>(sortedPairs.size)

        for (pair in sortedPairs) {
            result.add(pair.first)
        }

        return result
    }
}
