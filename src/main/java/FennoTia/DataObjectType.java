package FennoTia;

/**
 * The kinds of Data 360 objects.
 */
public enum DataObjectType {
    DataLakeObject, DataModelObject, CalculatedInsight, DataGraph
}
