package unnamed;

/**
 * Marks the package-private constructors made for the inner-class style helpers.
 */
class AccessMarker {
}
