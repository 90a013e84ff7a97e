package standin.androidx.profileinstaller;

/**
 * Stand-in for ProfileInstaller.DiagnosticsCallback in the form an R8-merged class of the first
 * commit implements it (R8 dropped the diagnostic's arguments, which no caller read).
 */
public interface ProfileInstaller$DiagnosticsCallback {
    void onDiagnosticReceived();

    void onResultReceived(int code, Object data);
}
