// Stand-in: the game's option.
package net.minecraft.client;

public final class OptionInstance<T> {
    private final String captionKey;
    private final double[] range;
    private T value;

    public OptionInstance(String captionKey, T value) { this(captionKey, value, null); }

    public OptionInstance(String captionKey, T value, double[] range) {
        this.captionKey = captionKey;
        this.value = value;
        this.range = range;
    }

    public String captionKey() { return captionKey; }
    public double[] range() { return range; }
    public T get() { return value; }
    /**
     * Takes any value, without the game's validation or update callback.
     */
    public void set(T value) { this.value = value; }

    @SuppressWarnings("unchecked")
    void parse(String text) { value = (T) (value instanceof Boolean ? Boolean.valueOf(text) : Double.valueOf(text)); }
}
