// Stand-in for Anko appcompat-v7 (org.jetbrains.anko.appcompat.v7, not served by Maven Central): the Toolbar
// property the app sets, on the androidx Toolbar. Own code, written from the caller.
package org.jetbrains.anko.appcompat.v7

import androidx.appcompat.widget.Toolbar

var Toolbar.navigationIconResource: Int
    get() = throw UnsupportedOperationException("navigationIconResource has no getter")
    set(v) = setNavigationIcon(v)
