/*
 * Immutable key that pairs a value type with a wrapper type, where ofType uses RootMarker as the
 * wrapper. equals and hashCode both use the two classes, so keys built from the same pair match in
 * hash maps. toString shows only the value type's name for RootMarker keys.
 */
package app.di.support;

public final class TypeKey {

    public final Class wrapperType;
    public final Class valueType;

    public TypeKey(Class wrapperType, Class valueType) {
        this.wrapperType = wrapperType;
        this.valueType = valueType;
    }

    public static TypeKey ofType(Class type) {
        return new TypeKey(RootMarker.class, type);
    }

    @Override 
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        if (obj==null || obj.getClass()!= TypeKey.class)
            return false;

        var other 
            = (TypeKey)obj;
    
        return this.valueType.equals(other.valueType) 
            && this.wrapperType.equals(other.wrapperType);
    }

    @Override 
    public int hashCode() {
        return 31 * (this.valueType.hashCode()) 
            + this.wrapperType.hashCode();
    }

    @Override 
    public String toString() {

        var value 
            = this.valueType;

        var wrapper 
            = this.wrapperType;

        // For example, ofType(String.class) prints java.lang.String, and any other wrapper W
        // prints "@W java.lang.String" with full names.
        return (wrapper == RootMarker.class)?
            value.getName()
            : "@" + wrapper.getName() + " " + value.getName();
    }
}
