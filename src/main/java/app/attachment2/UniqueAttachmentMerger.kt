package app.attachment2

import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import io.reactivex.functions.BiFunction

// Joins both lists, keeping only the first attachment seen for each file id
class UniqueAttachmentMerger : BiFunction<List<LocalAttachment>, List<LocalAttachment>, List<LocalAttachment>>
{

	override fun apply(localAttachmentsList: List<LocalAttachment>, localAttachments: List<LocalAttachment>): List<LocalAttachment>
	{
		val merged = localAttachments + localAttachmentsList
		val uniqueIds = HashSet<String>()
		return mutableListOf<LocalAttachment>().apply {
			merged.forEach {
				if(uniqueIds.add(it.fileId))
				{
					this.add(it)
				}
			}
		}
	}
}
