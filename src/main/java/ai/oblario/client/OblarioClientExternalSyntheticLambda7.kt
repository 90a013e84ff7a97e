package ai.oblario.client

import ai.oblario.client.result.Future

class `OblarioClient$$ExternalSyntheticLambda7`(future: Future<*, *>, i: Int) : (Any?) -> Any? {
    @JvmField
    val `$r8$classId`: Int = i

    @JvmField
    val `f$0`: Future<*, *> = future

    override fun invoke(o: Any?): Any? {
        val i = `$r8$classId`
        val future = `f$0`
        // Any argument other than Unit fails this cast with a ClassCastException before either
        // body runs.
        val unit = o as Unit
        // $r8$classId selects which of the merged lambda bodies runs
        return when (i) {
            0 -> OblarioClient.`$r8$lambda$hnK9MZm0UwzOg5EE7bf6f4aGzo0`(future, unit)
            else -> OblarioClient.`$r8$lambda$9n3Az8duAtZwxDu1YwKa24ThrNY`(future, unit)
        }
    }
}
