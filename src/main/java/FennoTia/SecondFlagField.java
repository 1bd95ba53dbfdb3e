package FennoTia;

class SecondFlagField extends FlagField {
}
