/*
 * Adapts the injected AttachmentNodeMapper into a BaseRepository tied to the Attachment model
 * class, so the base repository's operations work on attachments.
 */
package app.attachment2

import app.attachment.AttachmentNodeMapper
import app.dal.mapper.ModelMapper
import app.user.identity.BaseRepository
import javax.inject.Inject
import pl.taltaza.motolog.common.model.attachment.Attachment

open class AttachmentDaoAdapter @Inject constructor(
	baseDao: AttachmentNodeMapper
) : BaseRepository()
{
	override val dao: ModelMapper = baseDao
	override val modelClass: Class<Attachment> = Attachment::class.java
}
