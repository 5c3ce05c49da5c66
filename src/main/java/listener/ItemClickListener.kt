package listener

/**
 * A tap on a list row: the row's position and the item bound to it.
 */
interface ItemClickListener<T> {
    /**
     * pos and item describe the same row, as it was at the moment of the tap.
     */
    fun onItemClick(pos: Int, item: T)
}
