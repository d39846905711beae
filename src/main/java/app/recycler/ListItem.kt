package app.recycler

/**
 * One row of a list shown by [BaseListAdapter] / [ItemAdapter].
 *
 * The adapter and [ItemDiffCallback] read four members: [id] (stable key of the row), [viewType] (the row's layout
 * resource, also its RecyclerView view type), [isContentTheSame] (same id, same contents) and [viewHolderFactory]
 * (a `(ViewGroup) -> ViewHolder` that builds the row's holder in its parent).
 *
 * The items of the tree override these under the names of several generations of this interface (getLayoutRes,
 * layoutId, isSameItem, createFactory ...). Each of those names is declared here and each canonical member falls
 * back through them in turn, so an item answers through whichever name it overrides.
 */
interface ListItem {

    fun id(): String? = viewType().toString()

    // --- the row's layout resource / view type

    fun viewType(): Int = getLayoutRes()

    fun getLayoutRes(): Int = getLayoutId()

    fun getLayoutId(): Int = layoutId()

    fun layoutId(): Int = layoutRes()

    fun layoutRes(): Int = layoutResId()

    fun layoutResId(): Int = layoutResId

    val layoutResId: Int
        get() = getLayout()

    fun getLayout(): Int = getViewType()

    fun getViewType(): Int = getResourceId()

    fun getResourceId(): Int = throw IllegalStateException("${javaClass.name} names no layout")

    // --- same contents

    fun isContentTheSame(other: ListItem): Boolean = isSameItem(other)

    fun isSameItem(other: ListItem): Boolean = isSameAs(other)

    fun isSameAs(other: ListItem): Boolean = isSameContent(other)

    fun isSameContent(other: ListItem): Boolean = isContentSame(other)

    fun isContentSame(other: ListItem): Boolean = isSame(other)

    fun isSame(other: ListItem): Boolean = areItemsTheSame(other)

    fun areItemsTheSame(other: ListItem): Boolean = contentEquals(other)

    fun contentEquals(other: ListItem): Boolean = areContentsSame(other)

    fun areContentsSame(other: ListItem): Boolean = sameContentAs(other)

    fun sameContentAs(other: ListItem): Boolean = hasSameContent(other)

    fun hasSameContent(other: ListItem): Boolean = matches(other)

    fun matches(other: ListItem): Boolean = this == other

    // --- the holder factory

    fun viewHolderFactory(): Any? = createViewHolder()

    fun createViewHolder(): Any? = createFactory()

    fun createFactory(): Any? = holderFactory()

    fun holderFactory(): Any? = createViewHolderFactory()

    fun createViewHolderFactory(): Any? = createDelegate()

    fun createDelegate(): Any? = createBinderFactory()

    fun createBinderFactory(): Any? = getViewProvider()

    fun getViewProvider(): Any? = creator()

    fun creator(): Any? = createMapper()

    fun createMapper(): Any? = createHolder()

    fun createHolder(): Any? = createBinder()

    fun createBinder(): Any? = binder()

    fun binder(): Any? = getViewFactory()

    fun getViewFactory(): Any? = createViewTypeFactory()

    fun createViewTypeFactory(): Any? = getIdMapping()

    fun getIdMapping(): Any? = dispatchFunction()

    fun dispatchFunction(): Any? = createModel()

    fun createModel(): Any? = createViewBinder()

    fun createViewBinder(): Any? = createItemFunction()

    fun createItemFunction(): Any? = createHandler()

    fun createHandler(): Any? = createViewHolderCreator()

    fun createViewHolderCreator(): Any? = viewHolderCreator()

    fun viewHolderCreator(): Any? = viewBinder()

    fun viewBinder(): Any? = createViewModel()

    fun createViewModel(): Any? = getMapper()

    fun getMapper(): Any? = getBindingFactory()

    fun getBindingFactory(): Any? = factory

    val factory: Any?
        get() = layoutBinder

    val layoutBinder: Any?
        get() = viewHolderFactory

    val viewHolderFactory: Any?
        get() = action()

    /** The holder factory under its name in the bill and note rows. */
    fun action(): Any? = null
}
