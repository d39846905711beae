/*
 * Sequence builder over a job's current state: a Loose state yields its child, a
 * SectionHeaderModel's section is walked as a ring from the node after its head, and any other
 * state yields nothing.
 */
package app.continuation

import app.nodes.LooseModel

/**
 * Yields the child of every [Loose] node reachable from the current state of [job].
 */
@JvmName("listenerResumeLoop")
suspend fun SequenceScope<StatsRowItems>.listenerResumeLoop(job: StatsRowItems) {
    when (val node = job.currentState()) {
        is Loose -> {
            val listener: StatsRowItems = node.child
            yield(listener)
        }
        is SectionHeaderModel -> {
            val listenerNode: Section? = node.section()
            if (listenerNode != null) {
                var listener: LooseModel = listenerNode.next() as LooseModel
                // The walk stops only on coming back to the head, so it ends only if the nodes
                // form a ring through it.
                while (listener != listenerNode) {
                    if (listener is Loose) {
                        yield(listener.child)
                    }
                    listener = listener.nextNode()
                }
            }
        }
    }
}
