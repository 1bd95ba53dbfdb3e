package FennoTia;

public interface ValueCombiner {
   boolean matches(DataValue obj, DataValue entry);

   DataValue combine(DataValue obj, DataValue entry);
}
