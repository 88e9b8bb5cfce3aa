/*
 * Mutable pair of strings: a key and its value.
 */
package unnamed;

class KeyValue {
    String key;
    String value;

    KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
