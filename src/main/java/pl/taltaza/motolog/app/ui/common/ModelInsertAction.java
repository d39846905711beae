/*
 * Kotlin function that takes a FirebaseRepository and calls delete on it for each model in the
 * captured list, in list order, then returns Unit.
 */
package pl.taltaza.motolog.app.ui.common;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.user.identity.FirebaseRepository;

import kotlin.Unit;

import pl.taltaza.motolog.common.dal.Model;

public final class ModelInsertAction implements Function1 {
    public final List models;

    @Override
    public final Object invoke(Object item) {
        // Throws ClassCastException if the argument is not a FirebaseRepository.
        FirebaseRepository repo = (FirebaseRepository) item;

        for (Model model : (List<Model>) models) {
            repo.delete(model);
        }
        return Unit.INSTANCE;
    }

    public ModelInsertAction(List models) {
        this.models = models;
    }
}
