package app.share

import javax.inject.Inject

/**
 * Shares a written file; the exporter is given one, no caller in the tree reads a member of it.
 */
class OpenShareFileCall @Inject constructor()
