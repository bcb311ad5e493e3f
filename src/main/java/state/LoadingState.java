package state;

// The splash screen's progress: loading, updating the station list, done, or failed
public enum LoadingState {
    IsLoading,
    IsUpdating,
    IsLoaded,
    IsError
}
