package listener

/**
 * Called by an input view once its whole text (e.g. every digit of a code) has been entered.
 */
interface OnInputListener {
    /**
     * input is the whole text at that moment, not only the last character entered.
     */
    fun onInput(input: String)
}
