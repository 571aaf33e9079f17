package app.flow

import c0.e_2
import app.flow.a_2
import app.flow.d_2

/**
 * The stored value is the edited copy; the original it is left untouched.
 */
suspend fun e_2<d_2>.collectFlow(r: suspend (a_2) -> Unit): d_2 =
    a {
        // Let the caller edit a mutable copy and store that copy.
        val mutable = it.c()
        r(mutable)
        mutable
    }
