/*
 * Holds a user's profile fields, which default to empty strings and false, plus a copy constructor
 * and a derived display identifier. The copy constructor hands other to the superclass and then
 * copies each field of this class. displayId returns the first non-empty value among email,
 * phoneNumber, displayName and nonExistingUserIdentity, and falls back to id.
 */
package pl.taltaza.motolog.common.dal.user

import pl.taltaza.motolog.common.dal.ModelWithIdImpl

class User : ModelWithIdImpl {

    var email: String = ""

    var displayName: String = ""

    var photoUrl: String = ""

    var phoneNumber: String = ""

    var nonExistingUserIdentity: String = ""

    var isAnonymous: Boolean = false

    var isEmailVerified: Boolean = false

    var isRequiresRolesUpdate: Boolean = false

    var isRequiresPermissionMigration: Boolean = false

    constructor(): super() {

    }

    /**
     * Copies field by field, so any field added to the class must also be copied here or copies
     * will keep its default.
     */
    constructor(other: User) : super(other) {
        email = other.email
        displayName = other.displayName
        photoUrl = other.photoUrl
        phoneNumber = other.phoneNumber
        isAnonymous = other.isAnonymous
        nonExistingUserIdentity = other.nonExistingUserIdentity
        isEmailVerified = other.isEmailVerified
        isRequiresRolesUpdate = other.isRequiresRolesUpdate
        isRequiresPermissionMigration = other.isRequiresPermissionMigration
    }

    /**
     * Order is fixed: with email empty and phoneNumber set, phoneNumber wins even when displayName
     * is also set.
     */
    val displayId: String
        get() =  if(email.isEmpty()){
            if (phoneNumber.isEmpty()){
                if (displayName.isEmpty()){
                    if(nonExistingUserIdentity.isEmpty()){
                        id
                    }else{
                        nonExistingUserIdentity
                    }
                }else{
                    displayName
                }
            }else{
                phoneNumber
            }
        }else {
            email
        }
}
