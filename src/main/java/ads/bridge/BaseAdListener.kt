package ads.bridge

abstract class BaseAdListener : AdSource {
}
