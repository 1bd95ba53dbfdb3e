package FennoTia;

/**
 * Which writes run as upserts (EnableAsUpsert).
 */
public enum UpsertMode
{
  None, All, Insert, Update
}
