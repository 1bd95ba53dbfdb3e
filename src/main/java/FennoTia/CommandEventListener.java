package FennoTia;

public interface CommandEventListener extends CommandEngineEvents {
}
