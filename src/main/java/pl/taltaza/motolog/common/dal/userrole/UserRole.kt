/*
 * A serializable role record for a user, with role maps, numeric quota fields and derived access
 * flags. rolesWithSourceSet reads rolesWithSource as role-to-source sets, and copyWith writes that
 * form back. The access flags look only at the keys of rolesWithSource, so roles alone grants none
 * of them.
 */
package pl.taltaza.motolog.common.dal.userrole

import kotlinx.serialization.Serializable

import pl.taltaza.motolog.common.dal.Model

@Serializable
data class UserRole(
    var userId: String? = null,
    var roles: Map<String, Boolean> = emptyMap(),
    var rolesWithSource: Map<String, Map<String, Boolean>> = emptyMap(),
    var storageSpaceInBytes: Long = -1L,
    var storageSpaceInMB: Long = 0L,
    var fileSizeLimitInMB: Long = 0L,
    var maxCollaborators: Long = 0L,
    var assignableLicences: Long = 0L,
) : Model {

    // Without source information each role is treated as its own single source.
    val rolesWithSourceSet: Map<String, Set<String>>
        get() {
            // An empty map counts as absent and triggers the fallback.
            val map = rolesWithSource.takeIf { it.isNotEmpty() }
            return if (map == null) {
                // For example, roles {"pro": false} gives {"pro": {"pro"}}, because the boolean
                // values are ignored.
                roles.keys.associateWith { setOf(it) }
            } else {
                // Inner booleans are dropped, and only the source keys are kept.
                map.mapValues { it.value.keys }
            }
        }

    /**
     * Only rolesWithSource is replaced, and every other field is kept. For example, {"pro":
     * {"store"}} becomes {"pro": {"store": true}}.
     */
    fun copyWith(rolesWithSourceSet: Map<String, Set<String>>): UserRole {
        return copy(
            rolesWithSource = rolesWithSourceSet.mapValues { entry ->
                entry.value.associateWith { true }
            }
        )
    }

    private val hasSubscription: Boolean
        get() = rolesWithSource.keys.any {
            // Any key starting with "enterprise" matches. The map's values are never checked.
            listOf("personal", "lite", "pro", "duo").contains(it) || it.startsWith("enterprise")
        }

    val hasBillMainAccess: Boolean
        get() = hasSubscription || rolesWithSource.keys.any {
            listOf("bill_sync", "motolog_pro").contains(it)
        }

    val hasReminderMainAccess: Boolean
        get() = hasSubscription || rolesWithSource.keys.any {
            listOf("reminder_sync", "motolog_pro").contains(it)
        }

    val hasUnlimitedTrips: Boolean
        get() = hasSubscription

    val hasRecurringBills: Boolean
        get() = hasSubscription

    companion object {
        const val ENTERPRISE: String = "enterprise"
        const val LITE: String = "lite"
        const val PERSONAL: String = "personal"
        const val PRO: String = "pro"
        const val DUO: String = "duo"
        const val BILL_SYNC: String = "bill_sync"
        const val REMINDER_SYNC: String = "reminder_sync"
        const val MOTOLOG_PRO: String = "motolog_pro"
        const val FREE: String = "free"
    }

}
