/*
 * Copies a Firebase ComponentRegistrar's components into a new list. Each component with a
 * non-null name is rebuilt with a SwitchingCallback factory that carries the name and the original
 * definition. Unnamed components are added unchanged, and the registrar's order is kept.
 */
package component.registry;

import app.callbacks2.SwitchingCallback;

import app.di.support.ComponentDefinition;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ComponentProcessor {

    public final List wrapComponents(ComponentRegistrar componentRegistrar) {
        List modifiedComponents = new ArrayList<>();

        for (ComponentDefinition component : (List<ComponentDefinition>) componentRegistrar.getComponents()) {

            ComponentDefinition modifiedComponent = component;

            String name = component.name;
            if (name != null) {
                SwitchingCallback componentFactory = new SwitchingCallback(18, name, component);
                Set publishedEvents = component.publishedEvents;

                // Every other field is copied from the original, so only the factory differs.
                modifiedComponent = new ComponentDefinition(name, component.interfaces,
                    component.dependencies, component.instantiation, component.componentType,
                    componentFactory, publishedEvents);
            }

            modifiedComponents.add(modifiedComponent);
        }

        return modifiedComponents;
    }
}
