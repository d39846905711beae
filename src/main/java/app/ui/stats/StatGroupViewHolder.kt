package app.ui.stats

import app.recycler.BaseViewHolder

/** The holder of a stat group card of header and rows (app.stats.SwitchFunction's layout branch 21). */
class StatGroupViewHolder(val views: ViewHolder) : BaseViewHolder(views.root)
