/*
 * Handles the result of an asynchronous step for one permission and forwards it to the owning
 * PermissionViewModel's subjects, with kind choosing how. Kind 0 takes a Boolean: true pushes the
 * permission model to the loading subject, and false pushes a localized error string to the error
 * subject. Any other kind takes an AddPermissionResponse. On OK it refreshes the licence and, for
 * a permission whose user id was empty, assigns a licence to the user id the response returns. On
 * COLLABORATORS_LIMIT_REACHED it signals the permissions subject. Every handled path returns
 * Unit.INSTANCE.
 */
package app.permission;

import io.reactivex.schedulers.Schedulers;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.TimeUnit;

import pl.taltaza.motolog.common.network.licence.AssignLicenseDto;
import pl.taltaza.motolog.common.network.permission.AddPermissionResponse;

public final class PermissionCallback2 implements Function1 {
    public final int kind;
    public final PermissionViewModel owner;
    public final PermissionModel permission;

    @Override
    public final Object invoke(Object result) {
        Unit unit1;
        switch (this.kind) {
            // The default label comes first, but a switch matches by value, so every kind other
            // than 0, negatives included, lands here; a result that isn't an AddPermissionResponse
            // fails the cast.
            default:
            AddPermissionResponse addPermissionResponse = (AddPermissionResponse) result;
                AddPermissionResponse.Status status = addPermissionResponse.getStatus();
                // A null status, like any status besides the two handled below, ends in
                // NoWhenBranchMatchedException instead of being ignored.
                if (status == null) {
                    throw new NoWhenBranchMatchedException();
                }
                switch (status) {
                    case OK:
                        PermissionViewModel permissionViewModel = this.owner;
                        permissionViewModel.refreshLicence();
                        PermissionModel permissionModel = this.permission;

                        // The empty check reads the locally held permission, while the user id to
                        // assign comes from the response.
                        if (permissionModel.getPermission().getUserId().length() == 0) {
                            AssignLicenseDto assignLicenseDto = new AssignLicenseDto();
                            assignLicenseDto.setUserId(addPermissionResponse.getPermission().getUserId());
                            assignLicenseDto.setDisplayId(permissionModel.getDisplayId());
                            // The request runs on the io scheduler with a 30 second timeout, and
                            // nothing here observes its outcome.
                            permissionViewModel.getLicenseEndpoint().assignLicence(assignLicenseDto).timeout(30L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe();
                        }
                        // The licence subject fires right after subscribing, without waiting for
                        // the assignment to finish.
                        if (permissionModel.getPermission().getUserId().length() == 0) {
                            permissionViewModel.getLicenceSubject().onNext(new Object());
                        }
                        unit1 = Unit.INSTANCE;
                        break;
                    case COLLABORATORS_LIMIT_REACHED:
                        PermissionViewModel permissionViewModel2 = this.owner;
                        permissionViewModel2.getPermissionsSubject().onNext(new Object());
                        unit1 = Unit.INSTANCE;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
            case 0:

                boolean bool = ((Boolean) result).booleanValue();
                PermissionViewModel permissionViewModel = this.owner;
                if (bool) {
                    permissionViewModel.getLoadingSubject().onNext(this.permission);
                } else {
                    // Context.getString resolves the integer as a string resource id.
                    permissionViewModel.getErrorSubject().onNext(permissionViewModel.getContext().getString(2131952868));
                }
                unit1 = Unit.INSTANCE;
        }

        return unit1;
    }

    public PermissionCallback2(PermissionViewModel permissionViewModel, PermissionModel permissionModel, int kind) {
        this.kind = kind;
        this.owner = permissionViewModel;
        this.permission = permissionModel;
    }
}
