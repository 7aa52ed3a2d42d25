package app.optional.im;

public interface CmdFilter {
    boolean matches(Integer cmd);
}
