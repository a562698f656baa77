/*
 * Hands out consecutive int ids starting at baseId, and checks a chain of parent interners first,
 * so a value the parent already knows keeps the parent's id.
 */
package ids;

/**
 * Maps values to integer ids that start from some base value.
 */
public final class IdInterner<T> {
    /**
     * Null marks the top of the chain, where findId reads only the local map.
     */
    @org.jetbrains.annotations.Nullable
    public ids.IdInterner<T> parent;

    public int baseId;

    @org.jetbrains.annotations.NotNull
    public java.util.HashMap<T, java.lang.Integer> ids;

    public final int getOrAssignId(T value) {
        java.lang.Integer existingId = findId(value);
        if (existingId != null) {
            return existingId;
        }
        // New ids stay dense while only this method writes to ids: with baseId 100 and two ids
        // stored, the next new value gets 102.
        int newId = this.baseId + this.ids.size();
        this.ids.put(value, newId);
        return newId;
    }

    public final java.lang.Integer findId(T value) {
        if (this.parent != null) {
            int parentEnd = this.parent.ids.size() + this.parent.baseId;
            int start = this.baseId;
        }
        // The parent lookup comes first and recurses up the chain, so a parent's id wins over any
        // local entry for the same value.
        if (this.parent != null) {
            java.lang.Integer parentId = this.parent.findId(value);
            if (parentId != null) {
                return parentId;
            }
        }
        return this.ids.get(value);
    }
}
