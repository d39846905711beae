package app.dal.mapper

/**
 * The signed-in user whose id, name and e-mail the metadata mappers write into created and
 * modified fields.
 */
interface UserInfoProvider {
    val userId: String
    val userName: String
    val userEmail: String
}
