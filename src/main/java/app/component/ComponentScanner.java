/*
 * Contract for listing components as ComponentInfo from a Context, plus a separate prepare step.
 */
package app.component;

import android.content.Context;

import java.util.List;

public interface ComponentScanner {
    List<ComponentInfo> scanComponents(Context context);

    void prepare(Context context);
}
