package app.bottomsheet

/**
 * The presenter a bottom sheet menu and its rows share (BottomSheetMenuPresenterImpl carries the picked ids).
 */
interface BottomSheetMenuPresenter
