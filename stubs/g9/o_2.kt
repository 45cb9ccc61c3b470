// Stand-in for the Flutter embedding's standard message codec (not served here): the stand-in
// messenger passes objects, so nothing is encoded and only the shared instance a_5 is named.
package g9

class o_2 private constructor() {
    companion object {
        @JvmField
        val a_5 = o_2()
    }
}
