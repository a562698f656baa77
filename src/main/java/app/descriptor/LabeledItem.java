/*
 * Base for named items whose description text comes from a Describable, which toString combines
 * with the name.
 */
package app.descriptor;

import org.jetbrains.annotations.NotNull;

public abstract class LabeledItem {
    @NotNull
    public String name;
    @NotNull
    public Describable descriptor;

    @NotNull
    public String getDescriptionText() {
        return this.getDescriptor().getDescription();
    }

    @NotNull
    public Describable getDescriptor() {
        return this.descriptor;
    }

    @Override
    @NotNull
    public String toString() {
        String description = this.getDescriptionText();
        // An empty description gives the bare name; for example name "Cat" with description "pet"
        // gives "Cat (pet)".
        return description.length() > 0 ? this.name + " (" + description + ')' : this.name;
    }
}
