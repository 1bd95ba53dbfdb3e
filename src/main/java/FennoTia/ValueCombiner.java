/*
 * Contract for testing whether two values match and merging them into one.
 */
package FennoTia;

public interface ValueCombiner {
   boolean matches(ValueData obj, ValueData entry);

   ValueData combine(ValueData obj, ValueData entry);
}
