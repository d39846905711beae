package app.user.identity

import app.dal.mapper.ModelMapper

/**
 * A repository of one kind of model stored in the Firebase Realtime Database: subclasses give the
 * model class and the mapper (dao) that places each model in the tree.
 */
abstract class BaseRepository : FirebaseRepository() {

    abstract val dao: ModelMapper

    override fun modelMapper(): ModelMapper = dao
}
