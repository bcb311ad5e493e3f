package app.alarm

// Orders stations by how many of the given genres they share, most first
class SharedGenresComparator(private val genreIds: List<Int>) : Comparator<RadioSource> {
    private val shared = HashMap<Int, Int>()

    private fun sharedGenres(radio: RadioSource): Int =
        shared.getOrPut(radio.sourceId) { radio.relatedItems.count { it.genreId in genreIds } }

    override fun compare(a: RadioSource, b: RadioSource): Int = sharedGenres(b) - sharedGenres(a)
}
