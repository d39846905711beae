// Stands in for the sharing server (the product's own backend, PermissionEndpoint): keeps who has access
// to a vehicle where the app reads it, the "vehicle_permission/<vehicle>/<user>" nodes of the Firebase
// Database stand-in, written by the app's own PermissionNodeMapper; users are named by e-mail or phone
// through the sign-in stand-in's user directory. Only a user who may manage the vehicle gives access; a new
// person past the giver's plan limit ("user_role/<user>/maxCollaborators", when set) is refused as the
// server does (COLLABORATORS_LIMIT_REACHED).
package pl.taltaza.motolog.app.network;

import app.permission2.PermissionNodeMapper;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserDirectory;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.inject.Inject;
import pl.taltaza.motolog.common.dal.JsonString;
import pl.taltaza.motolog.common.model.permission.Permission;
import pl.taltaza.motolog.common.network.permission.AddPermissionResponse;
import pl.taltaza.motolog.common.network.permission.PermissionDto;

public class SharingServerEndpoint implements PermissionEndpoint {

    private final PermissionNodeMapper permissionMapper;

    @Inject
    public SharingServerEndpoint(PermissionNodeMapper permissionMapper) {
        this.permissionMapper = permissionMapper;
    }

    /** Everyone with access to the vehicle (the parameter is the vehicle's id). */
    @Override
    public Observable<List<PermissionDto>> getPermissions(String vehicleId) {
        return read(vehicleId).map(snapshot -> {
            List<PermissionDto> dtos = new ArrayList<>();
            for (DataSnapshot user : snapshot.getChildren()) {
                PermissionDto dto = new PermissionDto();
                dto.setVehicleId(vehicleId);
                dto.setUserId(user.getKey());
                Map<String, Boolean> flags = new HashMap<>();
                for (DataSnapshot flag : user.getChildren()) {
                    flags.put(flag.getKey(), (Boolean) flag.getValue());
                }
                dto.setPermissions(flags);
                String contact = UserDirectory.contactOf(user.getKey());
                dto.setDisplayId(contact != null ? contact : user.getKey());
                dtos.add(dto);
            }
            return dtos;
        }).toObservable();
    }

    /** Gives the user named by the permission's id (or, for a new one, its e-mail or phone) the permission's access. */
    @Override
    public Observable<AddPermissionResponse> addPermission(String vehicleId, PermissionDto permission) {
        FirebaseUser caller = FirebaseAuth.getInstance().getCurrentUser();
        return read(vehicleId).flatMap(snapshot -> readPath("user_role/" + (caller == null ? "-" : caller.getUid()) + "/maxCollaborators")
                .map(limit -> {
            DataSnapshot own = snapshot.child(caller == null ? "-" : caller.getUid());
            if (!Boolean.TRUE.equals(own.child(Permission.MANAGE).getValue()) && !Boolean.TRUE.equals(own.child(Permission.OWNER).getValue())) {
                throw new IOException("Only a user who manages the vehicle may give access");
            }
            String userId = permission.getUserId();
            if (userId == null || userId.isEmpty()) {
                userId = UserDirectory.findUid(permission.getDisplayId());
                if (userId == null) {
                    throw new IOException("No user with this e-mail address or phone number");
                }
            }
            // giving access to a person who has none counts against the giver's limit: the people with access
            // other than the owner
            boolean grants = Boolean.TRUE.equals(permission.getPermissions().get(Permission.READ));
            boolean hasAccess = Boolean.TRUE.equals(snapshot.child(userId).child(Permission.READ).getValue());
            if (grants && !hasAccess && limit.getValue() instanceof Number) {
                long others = 0;
                for (DataSnapshot user : snapshot.getChildren()) {
                    if (Boolean.TRUE.equals(user.child(Permission.READ).getValue())
                            && !Boolean.TRUE.equals(user.child(Permission.OWNER).getValue())) others++;
                }
                if (others >= ((Number) limit.getValue()).longValue()) {
                    AddPermissionResponse refused = new AddPermissionResponse();
                    refused.setStatus(AddPermissionResponse.Status.COLLABORATORS_LIMIT_REACHED);
                    return refused;
                }
            }
            Permission saved = new Permission(vehicleId, userId, new HashMap<>(permission.getPermissions()));
            FirebaseDatabase.getInstance().getReference().updateChildren(new HashMap<>(permissionMapper.buildPermissionMap(saved)));
            PermissionDto dto = new PermissionDto();
            dto.setVehicleId(vehicleId);
            dto.setUserId(userId);
            dto.setPermissions(saved.getPermissions());
            dto.setDisplayId(permission.getDisplayId());
            AddPermissionResponse response = new AddPermissionResponse();
            response.setStatus(AddPermissionResponse.Status.OK);
            response.setPermission(dto);
            return response;
        })).toObservable();
    }

    /** The messaging tokens are only used by the server to notify users: accepted. */
    @Override
    public Completable uploadTokens(JsonString token) {
        return Completable.complete();
    }

    /** Access here is always kept in the form the app reads: nothing to migrate. */
    @Override
    public Completable migratePermissions() {
        return Completable.complete();
    }

    private Single<DataSnapshot> read(String vehicleId) {
        return readPath("vehicle_permission/" + vehicleId);
    }

    private Single<DataSnapshot> readPath(String path) {
        return Single.create(emitter -> FirebaseDatabase.getInstance().getReference(path)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        emitter.onSuccess(snapshot);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        emitter.onError(error.toException());
                    }
                }));
    }
}
