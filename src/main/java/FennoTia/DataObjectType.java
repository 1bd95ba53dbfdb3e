package FennoTia;

/**
 * The kinds of Data 360 objects, one schema each.
 */
public enum DataObjectType {
    DataLakeObject, DataModelObject, CalculatedInsight, DataGraph
}
