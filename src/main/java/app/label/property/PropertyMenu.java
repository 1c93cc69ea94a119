package app.label.property;

import java.util.List;

/**
 * The property menu built for the selected controls.
 */
public interface PropertyMenu {
}
