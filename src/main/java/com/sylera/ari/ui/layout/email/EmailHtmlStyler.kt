/*
 * Strips black background declarations from inline email styles. STYLE_ATTRIBUTE captures a
 * double-quoted style value in group 1, and withoutBlackBackground rebuilds the attribute from
 * such a match, which suits it as a Regex.replace transform.
 */
package com.sylera.ari.ui.layout.email

@JvmField
internal val STYLE_ATTRIBUTE = Regex("""\sstyle\s*=\s*"([^"]*)"""")
private val BACKGROUND_PROPERTIES = setOf("background", "background-color")
private val BLACK_VALUES = setOf("#000", "#000000", "black", "rgb(0,0,0)")
private val WHITE_VALUES = setOf("#fff", "#ffffff", "white", "rgb(255,255,255)")

private fun isBlackBackground(declaration: String): Boolean {
    val (property, value) = splitDeclaration(declaration) ?: return false
    return property in BACKGROUND_PROPERTIES && value in BLACK_VALUES
}

private fun splitDeclaration(declaration: String): Pair<String, String>? {
    val separator = declaration.indexOf(':')
    if (separator < 0) return null
    val property = declaration.substring(0, separator).trim().lowercase()
    // The value is lowercased and its spaces removed, so "RGB(0, 0, 0)" becomes rgb(0,0,0) and
    // matches, while "#000 !important" becomes #000!important and is kept.
    val value = declaration.substring(separator + 1).trim().lowercase().filterNot { it == ' ' }
    return property to value
}

/** A style attribute of an email without its black background rules, which hide text on the glasses. */
fun withoutBlackBackground(match: MatchResult): CharSequence {
    // Kept declarations keep their original text, so "color: red; background: #000" yields
    // style="color: red". If every declaration is removed, the result is an empty style="".
    val declarations = match.groupValues[1].split(';').filter { it.isNotBlank() && !isBlackBackground(it) }
    return " style=\"" + declarations.joinToString(";") + "\""
}
