package app.flow

import c0.e_2
import app.flow.a_2
import app.flow.d_2
import x6.b_2

class ProxyFlow(private val delegate: e_2<d_2>) : e_2<d_2> {

    /**
     * Every value r produces passes through f() before the delegate keeps it; the cast assumes r
     * returns an a_2.
     */
    override suspend fun a(r: suspend (d_2) -> d_2): d_2 =
        delegate.a {
            val transformed = r(it)
            // The transformed value is mutable; freeze it before it is stored.
            (transformed as a_2).f()
            // The same object f() was called on is returned and stored.
            transformed
        }

    override fun b(): b_2<d_2> = delegate.b()
}
