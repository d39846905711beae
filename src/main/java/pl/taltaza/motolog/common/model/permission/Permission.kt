/*
 * Stores one user's rights on one vehicle as a map from string keys to booleans, where a missing
 * key reads as false. Every named getter goes through hasPermission, and every setter writes
 * straight into the same map. setPermission can store any other key. The hide-entries flags select
 * a time window in milliseconds, chosen by hideEntriesAfterInMillis. Copies pass the map through
 * util.copy instead of assigning it.
 */
package pl.taltaza.motolog.common.model.permission

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import pl.taltaza.motolog.common.dal.Model

import util.copy

/**
 * Unknown JSON properties are skipped on read, so payloads with extra fields still map onto this
 * class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Permission(var vehicleId: String = "", var userId: String = "", var permissions: MutableMap<String, Boolean> = mutableMapOf()) : Model {

    /**
     * Gives empty ids and an empty map, so every permission reads false.
     */
    constructor(): this("", "")

    /**
     * Sets only the four base keys. The hide keys stay absent and so read false.
     */
    constructor(vehicleId: String, userId: String, read: Boolean, write: Boolean, manage: Boolean, owner: Boolean): this(vehicleId, userId) {
        this.permissions[READ] = read
        this.permissions[WRITE] = write
        this.permissions[MANAGE] = manage
        this.permissions[OWNER] = owner
    }

    constructor(other: Permission): this(other.vehicleId, other.userId) {
        this.permissions = other.permissions.copy
    }

    companion object {
        const val READ = "READ"
        const val WRITE = "WRITE"
        const val MANAGE = "MANAGE"
        const val OWNER = "OWNER"
        const val HIDE_VEHICLE_STATISTICS = "HIDE_VEHICLE_STATISTICS"
        const val HIDE_REPORTS = "HIDE_REPORTS"
        const val HIDE_OTHER_USERS_ENTRIES = "HIDE_OTHER_USERS_ENTRIES"
        const val HIDE_ENTRIES_AFTER_15M = "HIDE_ENTRIES_AFTER_15M"
        const val HIDE_ENTRIES_AFTER_1H = "HIDE_ENTRIES_AFTER_1H"
        const val HIDE_ENTRIES_AFTER_8H = "HIDE_ENTRIES_AFTER_8H"
        const val HIDE_ENTRIES_AFTER_1D = "HIDE_ENTRIES_AFTER_1D"
        const val HIDE_ENTRIES_AFTER_1W = "HIDE_ENTRIES_AFTER_1W"
        const val HIDE_ENTRIES_AFTER_30D = "HIDE_ENTRIES_AFTER_30D"

        /**
         * 15 × 1000 × 60 = 900000 ms. The 30-day value is 2592000000, above the Int maximum, which
         * is why every factor is a Long literal.
         */
        const val TIME_15M_IN_MILLIS = 15L * 1000L * 60L
        const val TIME_1H_IN_MILLIS = 1L * 1000L * 60L * 60L
        const val TIME_8H_IN_MILLIS = 8L * 1000L * 60L * 60L
        const val TIME_1D_IN_MILLIS = 24L * 1000L * 60L * 60L
        const val TIME_1W_IN_MILLIS = 7L * 24L * 1000L * 60L * 60L
        const val TIME_30D_IN_MILLIS = 30L * 24L * 1000L * 60L * 60L


    }

    /**
     * Runs the map through util.copy. The generated data-class copy with arguments would instead
     * reuse the same map reference.
     */
    fun copy(): Permission = Permission(vehicleId, userId, this.permissions.copy)


    /**
     * True only when none of READ, WRITE, MANAGE or OWNER is true. Hide flags play no part.
     */
    fun hasNoAccess(): Boolean = !isRead && !isWrite && !isManage && !isOwner
    /**
     * READ true with HIDE_REPORTS true gives false. READ true with HIDE_REPORTS absent gives true.
     */
    fun hasReportAccess(): Boolean = isRead && !isHideReports
    val isRead: Boolean get() = hasPermission(READ)
    val isWrite: Boolean get() = hasPermission(WRITE)
    val isManage: Boolean get() = hasPermission(MANAGE)
    val isOwner: Boolean get() = hasPermission(OWNER)
    val isHideVehicleStatistics: Boolean get() = hasPermission(HIDE_VEHICLE_STATISTICS)
    val isHideReports: Boolean get() = hasPermission(HIDE_REPORTS)
    val isHideOtherUsersEntries: Boolean get() = hasPermission(HIDE_OTHER_USERS_ENTRIES)
    /**
     * True when any one of the six time-window keys maps to true.
     */
    val isHideEntriesAfterAny: Boolean get() = hasPermission(HIDE_ENTRIES_AFTER_15M) || hasPermission(HIDE_ENTRIES_AFTER_1H)
            || hasPermission(HIDE_ENTRIES_AFTER_8H) || hasPermission(HIDE_ENTRIES_AFTER_1D)
            || hasPermission(HIDE_ENTRIES_AFTER_1W) || hasPermission(HIDE_ENTRIES_AFTER_30D)
    /**
     * Checks the shortest window first. With both 1H and 1D set it returns 3600000, and with none
     * set it returns 0.
     */
    fun hideEntriesAfterInMillis(): Long = if(hasPermission(HIDE_ENTRIES_AFTER_15M)) TIME_15M_IN_MILLIS else if(hasPermission(HIDE_ENTRIES_AFTER_1H)) TIME_1H_IN_MILLIS else if(hasPermission(HIDE_ENTRIES_AFTER_8H)) TIME_8H_IN_MILLIS else if(hasPermission(HIDE_ENTRIES_AFTER_1D)) TIME_1D_IN_MILLIS else if(hasPermission(HIDE_ENTRIES_AFTER_1W)) TIME_1W_IN_MILLIS else if(hasPermission(HIDE_ENTRIES_AFTER_30D)) TIME_30D_IN_MILLIS else 0L

    /**
     * Each setter writes its key even for false, so the key becomes present. hasPermission treats
     * absent and false alike.
     */
    fun setRead(hasRead: Boolean): Unit {
        this.permissions[READ] = hasRead
    }

    fun setWrite(hasWrite: Boolean): Unit {
        this.permissions[WRITE] = hasWrite
    }

    fun setManage(hasManage: Boolean): Unit {
        this.permissions[MANAGE] = hasManage
    }

    fun setOwner(hasOwner: Boolean): Unit {
        this.permissions[OWNER] = hasOwner
    }

    fun setHideVehicleStatistics(isHideVehicleStatistics: Boolean): Unit {
        this.permissions[HIDE_VEHICLE_STATISTICS] = isHideVehicleStatistics
    }

    fun setHideReports(isHideReports: Boolean): Unit {
        this.permissions[HIDE_REPORTS] = isHideReports
    }

    fun setHideOtherUsersEntries(isHideOtherUsersEntries: Boolean): Unit {
        this.permissions[HIDE_OTHER_USERS_ENTRIES] = isHideOtherUsersEntries
    }

    /**
     * Takes any key string, including ones with no constant. The HIDE_ENTRIES_AFTER keys have no
     * named setter, so they are set here or on the map directly.
     */
    fun setPermission(permissionType: String, value: Boolean): Unit {
        this.permissions[permissionType] = value
    }

    /**
     * An absent key yields false through the elvis operator.
     */
    fun hasPermission(permissionType: String) = this.permissions[permissionType] ?: false
}
