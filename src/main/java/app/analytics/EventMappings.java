/*
 * Builds three lookup tables once, at class initialisation, that turn a constant's ordinal into a
 * small case number for switch statements over value types, data sections and event sources.
 */
package app.analytics;

/*
 * Switch tables over the ordinals of the analytics enums.
 */
public abstract class EventMappings {
    public static final int[] $SwitchMap$app$analytics$EventParameters$ValueType;
    public static final int[] $SwitchMap$app$analytics$DataSection;
    public static final int[] $SwitchMap$app$analytics$AppEventSource;

    static {
        // Each array is sized to the enum's full constant count; any constant not assigned here,
        // such as AppEventSource.OTHER, keeps 0, which no case number uses.
        int[] valueTypeMap = new int[EventParameters.ValueType.values().length];
        valueTypeMap[EventParameters.ValueType.ARRAY.ordinal()] = 1;
        valueTypeMap[EventParameters.ValueType.BOOL.ordinal()] = 2;
        valueTypeMap[EventParameters.ValueType.INT.ordinal()] = 3;
        $SwitchMap$app$analytics$EventParameters$ValueType = valueTypeMap;
        int[] sectionMap = new int[DataSection.values().length];
        sectionMap[DataSection.APP_DATA.ordinal()] = 1;
        sectionMap[DataSection.USER_DATA.ordinal()] = 2;
        $SwitchMap$app$analytics$DataSection = sectionMap;
        int[] sourceMap = new int[AppEventSource.values().length];
        sourceMap[AppEventSource.MOBILE_APP_INSTALL.ordinal()] = 1;
        sourceMap[AppEventSource.CUSTOM.ordinal()] = 2;
        $SwitchMap$app$analytics$AppEventSource = sourceMap;
    }
}
