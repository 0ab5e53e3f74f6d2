/*
 * Reads every declared field of DrawableIds and of the two smaller tables by reflection. It checks
 * that each name in a smaller table has the same value as in DrawableIds, then pins the range, one
 * entry and the table sizes.
 */
package ui.drawable

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import ui.drawable.filtered.FilteredDrawableIds
import ui.drawable.test.TestDrawableIds

class DrawableIdsTest {
    /**
     * getInt(null) reads static fields only; any field that is not a static int makes it throw.
     */
    private fun ids(type: Class<*>) = type.declaredFields.associate { it.name to it.getInt(null) }

    @Test
    fun `shared names have the same id in all three tables`() {
        val all = ids(DrawableIds::class.java)
        for (table in listOf(FilteredDrawableIds::class.java, TestDrawableIds::class.java)) {
            // A name missing from DrawableIds gives null from all[name], so it fails this check
            // too.
            for ((name, id) in ids(table)) assertEquals(all[name], id, "${table.simpleName}.$name")
        }
        assertEquals(2131230743, all.values.min())
        assertEquals(2131231763, all.values.max())
        assertEquals(2131230821, TestDrawableIds.abc_vector_test)
        assertEquals(153, all.size)
        assertEquals(142, ids(FilteredDrawableIds::class.java).size)
    }
}
