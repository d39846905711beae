package app.stats

/** A stat definition's part of a record's view type key (its hash code); kind names the record type asking. */
class DefFormatter(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(def: Any?): CharSequence = def.hashCode().toString()
}
