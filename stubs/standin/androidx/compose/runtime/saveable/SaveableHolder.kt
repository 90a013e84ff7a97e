package standin.androidx.compose.runtime.saveable

import androidx.compose.runtime.saveable.SaverScope

/**
 * Stand-in name for the runtime's internal saveable holder as the R8-merged saver lambdas of the
 * first commit name it: what they use of it is its saver scope; see standin/README.md.
 */
typealias SaveableHolder = SaverScope
