package standin.androidx.compose.runtime.internal

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Stand-in for Compose's internal ComposableLambdaImpl as the Java sources of the first commit
 * build it, (key, block, tracked): the composable lambda Compose makes for that key and block,
 * called with no, one or two arguments before the composer and the changed flags.
 */
class ComposableLambdaImpl(key: Int, block: Any, tracked: Boolean) :
    Function2<Composer, Int, Unit>,
    Function3<Any?, Composer, Int, Unit>,
    Function4<Any?, Any?, Composer, Int, Unit> {
    // a composable lambda value is one already: it is called as it is
    private val lambda: ComposableLambda = block as? ComposableLambda ?: composableLambdaInstance(key, tracked, block)

    override fun invoke(composer: Composer, changed: Int) {
        lambda.invoke(composer, changed)
    }

    override fun invoke(p1: Any?, composer: Composer, changed: Int) {
        lambda.invoke(p1, composer, changed)
    }

    override fun invoke(p1: Any?, p2: Any?, composer: Composer, changed: Int) {
        lambda.invoke(p1, p2, composer, changed)
    }
}
