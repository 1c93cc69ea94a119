package app.label.property;

/**
 * The property menu built for the selected controls.
 */
public interface PropertyMenu {
}
